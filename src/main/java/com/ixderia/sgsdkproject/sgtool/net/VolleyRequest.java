/*
 * Wraps a single Volley RequestQueue behind a lazily created singleton and sends GET and POST
 * requests whose replies come back as byte arrays, strings or JSON objects. Each static method
 * fetches the singleton with a Context and forwards to the matching instance method. GET overloads
 * that take a map turn it into a query string and then call the URL-only overload. Before
 * queueing, every request gets the same 30-second, no-retry policy and the same shared tag, so
 * stopRequest can cancel them together. Results and errors go to caller-supplied listener
 * interfaces on Volley's delivery thread.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest {
	/**
	 * Created lazily by getInstance and never replaced afterwards, so every caller shares one
	 * queue.
	 */
	private static VolleyRequest mVolleyHttpRequest = null;
	private RequestQueue mRequestQueue;
	private static final String REQUEST_TAG = "request_tag"; //请求的tag（用于统一取消请求） 
    public static final int TIMEOUT_MS = 30000;//一次请求的失败限制时间  单位毫秒

	/**
	 * Double-checked creation. The outer null test skips locking once the instance exists. The
	 * inner test, run under the class lock, stops two threads that both saw null from building two
	 * queues. Only the context from the first call is used; contexts passed later are ignored.
	 */
	public static VolleyRequest getInstance(Context context) {
		if (mVolleyHttpRequest == null) {
			synchronized (VolleyRequest.class) {
				if(mVolleyHttpRequest == null) {
					//使用Application Context，寿命与app一样长；
					//Activity Context依赖于Activity，单例持有它会导致泄漏
					mVolleyHttpRequest = new VolleyRequest(context.getApplicationContext());
				}
			} 
		} 
		return mVolleyHttpRequest;
    }
     
    private VolleyRequest(Context context) {
        // Volley.newRequestQueue builds and starts the queue's worker threads. The private
        // constructor is only called from getInstance.
        mRequestQueue = Volley.newRequestQueue(context);
    }
     
  
    /**
     * 开始一个ByteArray请求
     * @param url 地址
     */
    public static void sendGetByteArrayRequest(Context context,String url, Map<String, String> params, IByteArrayHttpListener httpListener) {
        // Each static overload below resolves the singleton from the given context and forwards
        // its other arguments unchanged to the instance method of the same name. An Activity
        // context is fine here because getInstance keeps only the application context.
        VolleyRequest.getInstance(context)
                .sendGetByteArrayRequest(url, params, httpListener);
    }

    /**
     * 开始一个ByteArray请求
     * @param url 地址
     */
    public static void sendGetByteArrayRequest(Context context, String url, IByteArrayHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendGetByteArrayRequest(url, httpListener);
    }

    /**
     * 开始一个ByteArray请求
     * @param url 地址
     */
    public static void sendPostByteArrayRequest(Context context, String url, Map<String, String> params, IByteArrayHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendPostByteArrayRequest(url, params, httpListener);
    }
    
    /**
     * 开始一个String请求
     * @param url  地址
     */
    public static void sendGetStringRequest(Context context, String url, Map<String, String> params, IStringHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendGetStringRequest(url, params, httpListener);
    }

    /**
     * 开始一个String请求
     * @param url  地址
     */
    public static void sendGetStringRequest(Context context, String url, IStringHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendGetStringRequest(url, httpListener);
    }


    /**
     * 开始一个String请求,采用post版本的getString请求
     * @param url 地址
     */
    public static void sendPostStringRequest(Context context, String url, Map<String, String> params, IStringHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendPostStringRequest(url, params, httpListener);
    }
    
    /**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     */
    public static void sendGetJsonObjectRequest(Context context, String url, Map<String, String> params, IJsonObjectHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendGetJsonObjectRequest(url, params, httpListener);
    }

    /**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     */
    public static void sendGetJsonObjectRequest(Context context, String url, IJsonObjectHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendGetJsonObjectRequest(url, httpListener);
    }

    /**
     *  开始一个带自定义请求头的Json GET请求
     */
    public static void sendGetJsonRequestWithHeaders(Context context, String url, Map<String, String> params, IJsonObjectHttpListener httpListener){
    	  VolleyRequest.getInstance(context)
                  .sendGetJsonRequestWithHeaders(url, params, httpListener);
    }

    /**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     */
    public static void sendPostJsonObjectRequest(Context context, String url, Map<String, String> params, IJsonObjectHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendPostJsonObjectRequest(url, params, httpListener);
    }

    /**
     * Static entry point for a POST whose body is the raw postData string; the response is handed
     * back as a string.
     */
    public static void sendPostByteStreamRequest(Context context, String url, String postData, IStringHttpListener httpListener) {
        VolleyRequest.getInstance(context)
                .sendPostByteStreamRequest(url, postData, httpListener);
    }

	/**
	 * Cancels every request queued through this class, since all of them carry the same tag.
	 */
	public static void stopRequest(Context context) {
		VolleyRequest.getInstance(context)
				.stopRequest();
	}


    /**
     * 开始一个ByteArray请求
     * @param url 地址
     * @param httpListener 回调接口
     */
    public void sendGetByteArrayRequest(String url,Map<String, String> params, IByteArrayHttpListener httpListener){

        // Starts empty, so a null or empty map leaves the URL untouched; only a non-empty map is
        // passed to HttpUtils.format.
        String paramsStr = "";
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }

        StringBuilder builder = new StringBuilder(url);
        if(paramsStr != null && paramsStr.length() > 0){
            builder.append("?");
            builder.append(paramsStr);
        }
        sendGetByteArrayRequest(builder.toString(),httpListener);

    }

    /**
     * 开始一个ByteArray请求
     * @param url 地址
     * @param httpListener 回调接口
     */
    public void sendGetByteArrayRequest(String url,final IByteArrayHttpListener httpListener) {
        // The listener may be null. Both callbacks check it, so the request still runs and its
        // result is simply dropped.
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET,
                url,
                new Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] data) {
                    	if(null != httpListener) {
                    		httpListener.onResponse(data);
                    	}
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if(null != httpListener) {
                    		httpListener.onErrorResponse(error);
                    	}
                    }
                });
        
        // Sets a 30000 ms timeout, zero retries and a backoff multiplier of 1.0. Each request is
        // therefore tried once, and a slow server produces a timeout error after about 30 seconds
        // instead of a repeat send.
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
        // The shared tag is what lets stopRequest cancel this request. Volley delivers neither a
        // response nor an error for a cancelled request.
        byteArrayRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(byteArrayRequest);
    }

    /**
     * 开始一个ByteArray请求
     * @param url 地址
     * @param params 参数
     * @param httpListener 回调接口
     */
    public void sendPostByteArrayRequest(String url, final Map<String,String> params, final IByteArrayHttpListener httpListener) {
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST,
                url,
                new Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] data) {
                        if(null != httpListener) {
                            httpListener.onResponse(data);
                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(null != httpListener) {
                    httpListener.onErrorResponse(error);
                }
            }
        }){
        	
        	// Returns the caller's map as the request's form parameters. Volley's base Request
        	// encodes these into the POST body unless the request class builds its body another
        	// way. A null map means no parameters.
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
        byteArrayRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(byteArrayRequest);
    }
   
    /**
     * 开始一个String请求
     * @param url  地址
     * @param httpListener   回调接口
     */
    public void sendGetStringRequest(String url,Map<String, String> params, IStringHttpListener httpListener){

        String paramsStr = "";
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }

        StringBuilder builder = new StringBuilder(url);
        if(paramsStr != null && paramsStr.length() > 0){
            builder.append("?");
            builder.append(paramsStr);
        }
        // Uses the same query-string building as the byte-array variant, then delegates to the
        // URL-only overload so the timeout, tag and callbacks are set in one place.
        sendGetStringRequest(builder.toString(),httpListener);

    }

    /**
     * 开始一个String请求
     * @param url  地址
     * @param httpListener   回调接口
     */
    public void sendGetStringRequest(String url, final IStringHttpListener httpListener) {
    	
        StringRequest strRequest = new StringRequest(Request.Method.GET, url, 
        		new Listener<String>() {

					@Override
					public void onResponse(String response) {
						if(null != httpListener) {
							httpListener.onResponse(response);
						}
					}
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if(null != httpListener) {
                    		httpListener.onErrorResponse(error);
                    	}
                    }
                });

        strRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
        strRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(strRequest);
    }


    /**
     * 开始一个String请求,采用post版本的getString请求
     * @param url 地址
     * @param httpListener 回调接口
     */
    public void sendPostStringRequest(String url, final Map<String, String> params, final IStringHttpListener httpListener) {
    	
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        if (null != httpListener) {
                            httpListener.onResponse(data);
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != httpListener) {
                            httpListener.onErrorResponse(error);
                        }
                    }
                }) {

            // The params become the form-encoded body that StringRequest sends, using Volley's
            // default UTF-8 parameter encoding.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
		strRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
		strRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(strRequest);
    }

    
    /**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     * @param httpListener 回调接口
     */
    public void sendGetJsonObjectRequest(String url,Map<String, String> params, IJsonObjectHttpListener httpListener){

        String paramsStr = "";
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }

        StringBuilder builder = new StringBuilder(url);
        if(paramsStr != null && paramsStr.length() > 0){
            builder.append("?");
            builder.append(paramsStr);
        }
        // Reuses the query-string building above. The reply must parse as a JSON object; otherwise
        // the error listener receives a parse error.
        sendGetJsonObjectRequest(builder.toString(),httpListener);
    }
    /**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     * @param httpListener 回调接口
     */
    public void sendGetJsonObjectRequest(String url, final IJsonObjectHttpListener httpListener) {
    	
        // Passing no body makes this a plain GET, and JsonObjectRequest still parses the reply
        // into a JSONObject.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, 
        		url, 
        		new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(null != httpListener) {
                    		httpListener.onResponse(response);
                    	}
					}
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if(null != httpListener) {
                    		httpListener.onErrorResponse(error);
                    	}
                    }
                });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
        jsonRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(jsonRequest);
    }

	/**
	 *  开始一个带自定义请求头的Json GET请求
	 */
	public void sendGetJsonRequestWithHeaders(String url, final Map<String, String> headers, final IJsonObjectHttpListener httpListener) {

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
				url,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(null != httpListener) {
							httpListener.onResponse(response);
						}
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(null != httpListener) {
					httpListener.onErrorResponse(error);
				}
			}
		}){
			// A non-empty map replaces the request's headers entirely; a null or empty map falls
			// back to the base request's headers. The static wrapper passes its params map here,
			// so those entries become headers, not query parameters.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				if (headers != null && !headers.isEmpty()) {
					return headers;
				}
				return super.getHeaders();
			}
		};
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
		jsonRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(jsonRequest);
	}


	/**
     * 开始一个Json请求，返回Json对象
     * @param url 地址
     * @param params 参数
     * @param httpListener 回调接口
     */
    public void sendPostJsonObjectRequest(String url, final Map<String, String>params, final IJsonObjectHttpListener httpListener) {
    	// Stays null when the map is null or empty or the conversion throws. With a null
    	// JSONObject body, JsonObjectRequest sends the POST with no body.
    	JSONObject paramsjson = null;

    	if (params != null && !params.isEmpty()) {
			try {
				// Builds a JSON body from the map, so the fields go out as a JSON object rather
				// than as form fields. For example, a map holding id=7 becomes the body
				// {"id":"7"}.
				paramsjson = new JSONObject(params);
			}catch (Exception e){
			}
    	}

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, 
                url,
                paramsjson,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if(null != httpListener) {
                        	httpListener.onResponse(response);
                    	}
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if(null != httpListener) {
                    		httpListener.onErrorResponse(error);
                    	}
                    }
                });

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
        jsonRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(jsonRequest);
        
    }

	/**
	 * 发送post字节流请求
	 * @param url 地址
	 * @param data 请求体数据
	 * @param httpListener 回调接口
	 */
	public void sendPostByteStreamRequest(String url,String data, final IStringHttpListener httpListener) {

		ByteStreamRequest strRequest = new ByteStreamRequest(url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// httpListener is called here without a null check, so callers must pass a
						// listener.
						httpListener.onResponse(response);
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				httpListener.onErrorResponse(error);
			}
		},data);

		strRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
		strRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(strRequest);
	}

    /**
     * 取消所有事件请求
     */
    public void stopRequest() {
    	// Cancels only requests that carry REQUEST_TAG. Since every sender in this class sets that
    	// tag, this stops all of them that have not yet delivered.
    	if(mRequestQueue != null) {
    		mRequestQueue.cancelAll(REQUEST_TAG);
    	}
    }
    
}
