/*
 * Captures console output from a WebView page by storing each message's text in
 * ConsoleLog.consoleMessage, and returns true so the message counts as handled.
 */
package it.dorlatro.sdk.compress;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleMessageClient
  extends WebChromeClient
{
  ConsoleMessageClient(WebViewHost paramWebViewHost) {}
  
  @Override
  public final boolean onConsoleMessage(ConsoleMessage paramConsoleMessage)
  {
    paramConsoleMessage.message();
    ConsoleLog.consoleMessage = paramConsoleMessage.message();
    return true;
  }
}
