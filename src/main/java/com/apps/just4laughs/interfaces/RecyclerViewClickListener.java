package com.apps.just4laughs.interfaces;

/**
 * Click callback type held by ChangeLangAdapter; nothing is called on it.
 */
public interface RecyclerViewClickListener {
}
