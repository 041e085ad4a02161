/*
 * Keeps a most-recent-searches list in the shared ConsUtil.recently_search, holding at most five
 * entries with the newest at the end. Repeated terms are removed before the term is appended
 * again.
 */
package com.norvobex.utile;

import android.text.TextUtils;
import android.util.Log;

public class RecentlySearchListUtil {
    /*添加最近搜索列表*/
    public static void addString(String str){
        // Null and empty input is ignored. A string of only spaces passes this check and is stored
        // as an empty entry after trimming.
        if(TextUtils.isEmpty(str)){
            return;
        }
        Log.e("TAG",str+"<--------------- 搜索");
        str = str.trim();
        // At five or more entries, matches of the term are removed first. If that frees a slot,
        // the term is simply appended. For example, adding "c" to [a,b,c,d,e] gives [a,b,d,e,c].
        if(ConsUtil.recently_search.size() >= 5){
            for(int i = 0; i < ConsUtil.recently_search.size(); i++){
                if(str.equals(ConsUtil.recently_search.get(i))){
                    ConsUtil.recently_search.remove(i);
                }
            }
            if(ConsUtil.recently_search.size() < 5){
                str.trim();
                ConsUtil.recently_search.add(str.trim());
            }else{
                // With no match and the list full, the oldest entry at index 0 is dropped. For
                // example, adding "f" to [a,b,d,e,c] gives [b,d,e,c,f].
                ConsUtil.recently_search.remove(0);
                str.trim();
                ConsUtil.recently_search.add(str.trim());
            }
        }else{
            for(int i = 0; i < ConsUtil.recently_search.size(); i++){
                if(str.equals(ConsUtil.recently_search.get(i))){
                    ConsUtil.recently_search.remove(i);
                }
            }
            ConsUtil.recently_search.add(str.trim());
        }
    }
}
