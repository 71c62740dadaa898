package com.apps.just4laughs.models;

/**
 * Field type of the unused Recharge model; no member is read.
 */
public class ActiveSubscription {
}
