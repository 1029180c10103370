/*
 * Sends requests to the server for queries, saves and image fetches, returning the raw response
 * text or a Bitmap. Almost every method reads the session id stored under "sid" in shared
 * preferences (empty string when absent) and passes it to ApacheCookieHttpClient, either as a GET
 * on a URL built by SystemUtil or as a POST of form pairs. The exception is popHeadImgQuery, which
 * takes the session id from its caller and uses ApacheHttpClient instead. Transport failures in
 * any method are rethrown as a MobileException of type ERROR with code "10002" and the original
 * message.
 */
package com.pelnetro.wellapp.remoteImpl;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnetro.wellapp.utils.ApacheCookieHttpClient;
import com.pelnetro.wellapp.utils.ApacheHttpClient;
import com.pelnetro.wellapp.utils.ExceptionType;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 类名称：VisitServerImpl
 * 类描述：连接服务器实现类
 */

public class VisitServerImpl{
    /**
     * Only used to read the stored session id; popHeadImgQuery does not touch it.
     */
    private Context context;

    public VisitServerImpl(Context context){
        this.context = context;
    }


    /**
     * Builds the GET URL from dateTime, docId and employeeId through SystemUtil.getFinalUrls and
     * returns the response body as text.
     */
    public String query(String url, String dateTime, String docId,String employeeId) throws MobileException{
        String queryUrl = SystemUtil.getFinalUrls(url, dateTime,docId,employeeId);
        // ClientProtocolException extends IOException, so it must be caught first; both branches
        // wrap the cause the same way, as in every method here.
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpGet(queryUrl,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }

    }


    /**
     * Same GET flow as query, but the URL comes from SystemUtil.getFinalUrl with an empty second
     * argument.
     */
    public String userDataPopQuery(String url) throws MobileException{
        String queryUrl = SystemUtil.getFinalUrl(url, "");
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpGet(queryUrl,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }

    }


    /**
     * Posts jsonData, with docId sent as "unid" and type sent as "flag"; the parameter names
     * differ from the form field names.
     */
    public String save(String url,String jsondata,String docId,String type) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jsonData", jsondata));
        pairs.add(new BasicNameValuePair("unid",docId));
        pairs.add(new BasicNameValuePair("flag",type));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            // The save-style methods post through httpPostDelay, while popQuery, peoHouseQuery and
            // popDetailQuery use httpPost.
            return ApacheCookieHttpClient.httpPostDelay(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }

    /**
     * Posts the JSON as "jsonData" plus fwid under the same name.
     */
    public String rentHouseRecordsave(String url,String jsondata,String fwid) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jsonData", jsondata));
        pairs.add(new BasicNameValuePair("fwid",fwid));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPostDelay(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }

    /**
     * Posts only the JSON payload; no id or flag is sent.
     */
    public String permanentFamilyPlanningManagemensave(String url,String jsondata) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jsonData", jsondata));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPostDelay(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }

    }

    /**
     * Field mapping: type goes to "flag", docId to "unid" and flag to "insertflag", so callers
     * must not pass flag where type is expected.
     */
    public String savePopulation(String url,String jsondata,String type,String docId,String flag) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jsonData", jsondata));
        pairs.add(new BasicNameValuePair("flag", type));
        pairs.add(new BasicNameValuePair("unid", docId));
        pairs.add(new BasicNameValuePair("insertflag",flag));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPostDelay(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }


    /**
     * Paging values go into the URL via getFinalUrls, while every entry of map is posted as a form
     * field under its own key.
     */
    public String popQuery(String url,String startPage, String countPerPage,HashMap<String, String> map) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String queryUrl = SystemUtil.getFinalUrls(url, startPage,countPerPage,"");
        // HashMap key order is unspecified, so the posted fields follow no fixed order; a null map
        // throws NullPointerException here.
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            pairs.add(new BasicNameValuePair(key, map.get(key)));
        }
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPost(queryUrl, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }

    /**
     * Posts exactly the keys "fh", "zafl" and "fzxm" from map and ignores any others; a missing
     * key gives a pair whose value is null. The URL uses the four-argument getFinalUrl rather than
     * getFinalUrls.
     */
    public String peoHouseQuery(String url,String startPage, String countPerPage,HashMap<String, String> map) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String queryUrl = SystemUtil.getFinalUrl(url, startPage,countPerPage,"");
        pairs.add(new BasicNameValuePair("fh", map.get("fh")));
        pairs.add(new BasicNameValuePair("zafl", map.get("zafl")));
        pairs.add(new BasicNameValuePair("fzxm", map.get("fzxm")));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPost(queryUrl, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }


    /**
     * Posts rkxxId as "unid" to the given URL unchanged, with no URL building.
     */
    public String popDetailQuery(String url,String rkxxId) throws MobileException{
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("unid",rkxxId));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPost(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }


    /**
     * Returns the decoded image rather than text, and uses the caller-supplied sessionId instead
     * of the stored one.
     */
    public Bitmap popHeadImgQuery(String url,String picId,String sessionId) throws MobileException{
        // Appends with "&", so url must already contain a query string; for example "img?a=1" with
        // picId "7" becomes "img?a=1&picId=7". picId is added as given, without encoding.
        String queryUrl = url + "&picId=" + picId;

        try {
            return ApacheHttpClient.getBitmapFromServer(queryUrl, sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR, e, "10002", e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR, e, "10002", e.getMessage());
        }

    }

    /**
     * 集合全局查询
     */
    public String jsQuery(String url, String jsondata) throws MobileException{
        // Sends jsondata under the form field "condition" rather than "jsonData", and posts
        // through httpPostDelay like the save methods.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("condition", jsondata));
        try {
            String sessionId = (String) SharedPreferencesUtils.get(context, "sid","");
            return ApacheCookieHttpClient.httpPostDelay(url, pairs,sessionId);
        } catch (ClientProtocolException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        } catch (IOException e){
            throw new MobileException(ExceptionType.ERROR,e,"10002",e.getMessage());
        }
    }
}
