/*
 * Extension helpers for image loading and for checking connectivity. Two loaders fetch a URL into
 * an image view, one through Picasso for any ImageView and one through Glide for a
 * CircleImageView. Both show the user drawable while loading and only log the outcome through
 * DebugLogManager. The connectivity check asks the system for the capabilities of the active
 * network.
 */
package com.apps.just4laughs.llama.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.ImageView

import com.apps.just4laughs.R
import com.apps.just4laughs.utils.DebugLogManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The same drawable serves as placeholder and error image, so a failed load leaves dummyImage in
 * the view rather than an empty one; the callback only logs and changes nothing.
 */
fun Context.insertFromNetwork(view: ImageView, url: String, dummyImage:Int=R.drawable.user) {
    Picasso.get().load(url).placeholder(dummyImage).error(dummyImage).into(view, object : Callback{
        override fun onSuccess() {
            DebugLogManager.getInstance().logsForDebugging("Picasso", "success loaded")
        }

        override fun onError(e: Exception?) {
            DebugLogManager.getInstance().logsForDebugging("Picasso", "error image loading -> ${e}, msg -> ${e?.message}")
        }

    })
}

fun Context.isInternetAvailable():Boolean{
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // With no active network, or none the system reports capabilities for, the elvis operator
    // returns false before any capability is checked.
    val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false;

    // NET_CAPABILITY_INTERNET means the network is set up to reach the internet, not that a
    // working connection was verified.
    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
}

fun CircleImageView.loadImage(url: String) {
    Glide.with(this.context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .listener(object : RequestListener<Drawable?> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                DebugLogManager.getInstance().logsForDebugging("Glide", "image ready")
                // Returning false from both listener methods lets Glide go on with its normal
                // handling, setting the drawable or the failure image on the target; the listener
                // only adds logging.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean,
            ): Boolean {
                DebugLogManager.getInstance()
                    .logsForDebugging("Glide", "image failed loading -> $e, msg-> ${e?.rootCauses}")
                return false
            }
        })
        .placeholder(R.drawable.user)
        .into(this)
}

fun setStatusBarColor(activity: Activity) {
}
