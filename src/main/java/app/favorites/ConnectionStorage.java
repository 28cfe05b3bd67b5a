/*
 * Static access point for a lazily created ConnectionFinder; findConnection asks it for the match
 * to a request.
 */
package app.favorites;

import app.request.RequestParams;

public class ConnectionStorage {

    public static ItemStore<RequestParams> activeSource;

    public static ItemStore<RequestParams> favoriteSource;

    public static ConnectionMatch findConnection(RequestParams request){
        return getStore().find(request);
    }


    public static ConnectionFinder store;

    public static ConnectionFinder getStore(){
        // Created on the first call and reused by all later calls.
        if (store == null){
            store = new ConnectionFinder();
        }
        return store;
    }



}
