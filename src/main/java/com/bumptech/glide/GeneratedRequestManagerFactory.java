/*
 * Gives Glide's request-manager retriever a factory whose build call returns the app's
 * GlideRequests, passing the Glide instance, lifecycle, tree node and context through unchanged.
 * Every request manager the retriever creates this way is therefore a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.apps.just4laughs.llama.utils.GlideRequests;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    return new GlideRequests(glide, lifecycle, treeNode, context);
  }
}
