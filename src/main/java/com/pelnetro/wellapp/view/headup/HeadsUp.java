/*
 * Pairs a built Notification with a sticky flag. Builder is a Notification.Builder preset to high
 * priority, and buildHeadUp wraps build() in a HeadsUp that HeadsUpManager later posts.
 */
package com.pelnetro.wellapp.view.headup;

import android.app.Notification;
import android.content.Context;

/**
 * 悬浮通知：由 Builder 构建的通知及其是否常驻
 */
public class HeadsUp {
    private Notification notification;
    private boolean sticky;

    public Notification getNotification() {
        return notification;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public static class Builder extends Notification.Builder {

        public Builder(Context context) {
            super(context);
            // The priority is set in the constructor, so a later setPriority call on the builder
            // overrides it.
            setPriority(Notification.PRIORITY_HIGH);
        }

        public HeadsUp buildHeadUp() {
            HeadsUp headsUp = new HeadsUp();
            headsUp.notification = build();
            return headsUp;
        }
    }
}
