/*
 * Holds the parts of one notification: text, an image address, an optional Bitmap, ids, a type and
 * two int settings. Most setters return this, so values can be chained, as in new
 * NotificationModel().setTitle(t).setMessage(m). setAlertType returns void, so it must be a
 * separate statement or the last call in a chain.
 */
package com.apps.just4laughs.models;

import android.graphics.Bitmap;

public class NotificationModel {

    private String message, title, imageUrl, notificationId;
    private String jabberId, notificationType;
    /**
     * Held by reference, so the Bitmap stays in memory for as long as this object is reachable.
     */
    private Bitmap bitmapImage;
    /**
     * Both ints read 0 when never set.
     */
    private int channelId;
    private int alertType;

    public int getAlertType() {
        return alertType;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJabberId() {
        return jabberId;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns void, unlike the other setters, so nothing can be chained after it.
     */
    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public NotificationModel setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
        return this;
    }
    public NotificationModel setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    public NotificationModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public NotificationModel setJabberId(String jabberId) {
        this.jabberId = jabberId;
        return this;
    }

    public NotificationModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationModel setNotificationId(String notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationModel setNotificationType(String notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public NotificationModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
