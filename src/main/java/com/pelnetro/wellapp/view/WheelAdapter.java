package com.pelnetro.wellapp.view;

/**
 * 滚轮适配器接口
 * 
 */
public interface WheelAdapter {

    /**
     * 获得项的数目
     * @return 项的数目
     */
    public int getItemsCount();

    /**
     * 获得给定的项
     * @param index 项的索引
     * @return 给定项的文本表示或空
     */
    public String getItem(int index);
    
    /**
     * 获得最大长度的文本表示的项
     * @return 最大项目长度或-1假定最大不知道长度
     */
    public int getMaximumLength();
}
