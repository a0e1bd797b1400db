/*
 * Contract through which commands from the web page reach the hosting activity.
 */
package shop.stocktest.jt18n;

public interface IWork {

    public void JSCallback(String func, String msg);
    public void openURL(String url, Packet pkt);
}
