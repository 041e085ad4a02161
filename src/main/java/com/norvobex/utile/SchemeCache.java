/*
 * Keeps a process-wide table of string values keyed by string, reached through a lazily created
 * singleton whose instances all share the static table; reads return at most five values.
 */
package com.norvobex.utile;

import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class SchemeCache {
	
	private static SchemeCache cache = null;
	private static final Hashtable<String, String> map = new Hashtable<String, String>();
	
	private SchemeCache(){ }
	
	/**
	 * Gets the shared instance of the SchemeCache.
	 * @return the <tt>SchemeCache</tt> instance.
	 */
	public synchronized static SchemeCache getSimpleCache() {
		// Because the method is synchronized, two first callers cannot create separate instances.
		if (cache == null) {
			cache = new SchemeCache();
		}
		
		return cache;
	}
	
	public boolean contains(String key){
		return map.containsKey(key);
	}
	
	public void rmoveAll(){
		map.clear();
	}
	
	public String get(String key) {
		return map.get(key);
	}
	
	public List<String> getAll(){
		
		List<String> list = new ArrayList<String>();
		Enumeration<String> keys = map.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String val = map.get(key);
			// With four values already added, the next one is added too and the loop stops, so at
			// most five values come back, in Hashtable enumeration order.
			if(list.size() >= 4){
				list.add(val);
				break;
			}else{
				Log.e("TAG", val+list.size()+"");
				list.add(val);
			}
		}
		
		return list;
	}

	public void put(String key,String value) {
		// A null value is rejected before any existing entry is removed.
		if (value == null) {
			throw new NullPointerException();
		}

		Enumeration<String> keys = map.keys();
		while(keys.hasMoreElements()){
			String ke = keys.nextElement();
			if(ke.equals(key)){
				map.remove(key);
			}
		}
		
		map.put(key, value);
	}
	
	public void delekey(String key){
		
		// A null key fails here, before the keys are scanned.
		if (key == null) {
			throw new NullPointerException();
		}
		
		Enumeration<String> keys = map.keys();
		while(keys.hasMoreElements()){
			
			String ke = keys.nextElement();
			if(ke.equals(key)){
				map.remove(key);
			}
			
		}
		
	}

}
