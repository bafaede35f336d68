/*
 * Hands each of its five Listener callbacks, arguments unchanged, to the Listener held in next;
 * while next is null every callback does nothing.
 */
package com.dralafen.net.chain;

import com.dralafen.net.Listener;
import com.dralafen.net.Request;

public class ForwardingListener
  implements Listener
{
  protected Listener next;

  public ForwardingListener(Listener next)
  {
    this.next = next;
  }

  /**
   * Replaces or clears the target after construction; later callbacks go only to the new one.
   */
  public void setNext(Listener next)
  {
    this.next = next;
  }

  @Override
  public void onResponse(Request request)
  {
    if (this.next != null)
      this.next.onResponse(request);
  }

  @Override
  public void onProgress(Request request, int progress)
  {
    if (this.next != null)
      this.next.onProgress(request, progress);
  }

  @Override
  public void onError(Request request, Exception error)
  {
    if (this.next != null)
      this.next.onError(request, error);
  }

  @Override
  public void onResult(Request request, Object result)
  {
    if (this.next != null)
      this.next.onResult(request, result);
  }

  @Override
  public void onStatus(Request request, int status)
  {
    if (this.next != null)
      this.next.onStatus(request, status);
  }
}
