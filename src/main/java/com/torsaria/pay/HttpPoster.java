/*
 * Sends request data to the payment server through PayTools.getHttpResponse and returns the
 * response body as text, or null on any failure. Relative or empty URLs are resolved against
 * PayConfig.getBaseUrl(), and the four short-named methods are plain aliases of postForm.
 */
package com.torsaria.pay;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 处理与服务器之间交互，提交数据并获取服务器返回的结果。
 */
public class HttpPoster
{
    
    public static String lastResult = "";
    
    private Context context;
    
    private boolean enabled = false;
    
    /**
     * 构造方法
     */
    public HttpPoster()
    {
        
    }
    
    public HttpPoster(Context context)
    {
        this.context = context;
    }
    
    /**
     * 将数据拼接到地址后提交，返回响应内容，失败时返回null
     */
    public String postForm(String url, String data)
    {
        try
        {
            // An empty url becomes the base URL plus '?', and a url not starting with 'http' gets
            // the base prefixed. With an empty url and data 'a=1&b=2', the request goes to
            // base?a=1&b=2; for a relative url the caller must include the '?' itself.
            if (PayTools.isNull(url))
                url = PayConfig.getBaseUrl() + "?";
            else if (!url.startsWith("http"))
                url = PayConfig.getBaseUrl() + url;
            // The data is appended to the URL itself and the parameter list passed is empty, so
            // callers must supply a string ready to sit in a URL.
            Object[] objs = new PayTools(context).getHttpResponse(url + data, new ArrayList<NameValuePair>(), null);
            HttpResponse httpResponse = (HttpResponse)objs[0];
            
            if (httpResponse != null)
            {
                // A null response falls through to return null, the same result as an exception.
                return EntityUtils.toString(httpResponse.getEntity());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    public String sendRequest(String url, String data) { return postForm(url, data); }
    
    public String request(String url, String data) { return postForm(url, data); }
    
    public String send(String url, String data) { return postForm(url, data); }
    
    public String getResponse(String url, String data) { return postForm(url, data); }
    
    /**
     * 设置是否使用
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
}
