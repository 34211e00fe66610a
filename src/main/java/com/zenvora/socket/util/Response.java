/*
 * Serializable holder for a raw response string, typed data and five free-form extra fields. The
 * copy constructor carries all of them into a new typed response.
 */
package com.zenvora.socket.util;

import java.io.Serializable;

public class Response<T> implements Serializable {

    private String responseString;
    private T data;
    public Object obj1;
    public Object obj2;
    public Object obj3;
    public Object obj4;
    public Object obj5;

    public Response(String responseString) {
        this.responseString = responseString;
    }

    public Response(Response response) {
        this(response, null);
    }

    public Response(Response response, T data) {
        if (response != null) {
            this.responseString = response.getResponseString();
            try {
                this.data = (T) response.getData();
            } catch (ClassCastException e) {
                //to do nothing
            }
            this.obj1 = response.obj1;
            this.obj2 = response.obj2;
            this.obj3 = response.obj3;
            this.obj4 = response.obj4;
            this.obj5 = response.obj5;
        }
        // A non-null data argument replaces the copied data, and a null one keeps it. When the
        // source response is null, only data can be set.
        if (data != null) {
            this.data = data;
        }
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
