/*
 * Describes one server call: subclasses supply the address, a RequestMethod code and form fields,
 * and this base carries an optional Response that pairs the expected result class with an
 * AppCallback. Both withResponse overloads return this, so building a request and attaching its
 * Response chain in one expression.
 */
package com.norvobex.net.Request;

import com.norvobex.net.Listener.AppCallback;

import java.io.File;
import java.util.Map;

public abstract class Request {

    public static interface RequestMethod{
        int GET = 0;
        int POST = 1;
    }

    public static class Response<T> {

        private AppCallback<T> callback;
        private Class<T> cls;

        public Response(Class<T> cls,AppCallback<T> callback) {
            this.cls = cls;
            this.callback = callback;
        }
        public AppCallback<T> getCallback() {
            return callback;
        }

        public Class<T> getCls() {
            return cls;
        }

    }

    protected Response response;

    public Response getResponse() {
        return response;
    }

    public Request withResponse(Response response){
        this.response = response;
        return this;
    }

    public <T> Request withResponse(Class<T> cls, AppCallback<T> callback) {
        this.response = new Response<>(cls,callback);
        return this;
    }

    public abstract String url();

    public abstract int method();

    public abstract Map<String, String> getParameter();

    /**
     * Yields null, not an empty map, unless a subclass overrides it, so callers must treat null as
     * meaning no file fields.
     */
    public Map<String, File> getFileParameter(){
        return null;
    }

}
