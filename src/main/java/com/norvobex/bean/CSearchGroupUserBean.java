/*
 * Holds one row of a search or @-member list, either a group or a person, for display.
 * cursorToBean fills it from a database row. It picks person or group columns by bean_type and can
 * color the matched search key inside the name. toJSON writes the display fields back out. Callers
 * set bean_type, heigthlight and key before calling cursorToBean.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.json.JSONException;
import org.json.JSONObject;

public class CSearchGroupUserBean extends BaseBean<CSearchGroupUserBean> {
	private static final long serialVersionUID = 1L;
	public int bean_type=0;//0:没有意义的空对象；1:搜索真实的群组；2:搜索群组中包含的人；3：选择@群组中的人群；4：搜索真实的群组不加高亮显示

	public String id;
	public String image;
	/**
	 * A SpannableString so that the matched part can carry a color span; it stays null until
	 * cursorToBean finds a non-empty name.
	 */
	public SpannableString name;
	public String bmname;
	public String postname;
	public boolean heigthlight=false;//是否需要高亮显示，true：需要的；false：该项显示没有文字高亮显示
	/**
	 * The search text to highlight; only its first occurrence in the name is colored.
	 */
	public String key;
	
	public String memcount;
	public String grouptype;//0：讨论组；1：ronghub组
	
	public boolean isCanCheck=true;//显示该项是否可以选定，凡不再群组中的成员不能被选定（过滤自己）
	
	
	public boolean isChecked=false;//显示该项是否被选定
	
	public CSearchGroupUserBean(){
		
	}

	@Override
	public CSearchGroupUserBean parseJSON(JSONObject jsonObj) {
		return this;
	}

	@Override
	public JSONObject toJSON() {
		// name must be set first, because name.toString() throws NullPointerException when name is
		// null. org.json drops a key whose value is null, so an unset postname or bmname is left
		// out instead of written as null.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userName",name.toString());
			jsonObject.put("postName",postname);
			jsonObject.put("bmName",bmname);
			jsonObject.put("id", id);
			jsonObject.put("memCount",memcount);
			jsonObject.put("groupType",grouptype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public CSearchGroupUserBean cursorToBean(Cursor cursor) {
		String nname =null;
		// Only type 3 reads person columns; every other bean_type, including 0, 1, 2 and 4, reads
		// group columns.
		if(bean_type==3){
			id=cursor.getString(cursor.getColumnIndex("user_id"));
			image=cursor.getString(cursor.getColumnIndex("img_url"));
			postname=cursor.getString(cursor.getColumnIndex("user_jobname"));
			// The literal text "null" counts as a missing value, the same as null or empty, and
			// gets a placeholder.
			if(postname==null||"".equals(postname)||"null".equals(postname)){
				postname="职位未定义";
			}
			bmname=cursor.getString(cursor.getColumnIndex("user_orgname"));
			if(bmname==null||"".equals(bmname)||"null".equals(bmname)){
				bmname="未备注";
			}
			nname=cursor.getString(cursor.getColumnIndex("user_name"));
			// A null or empty name leaves name as it was. Example: name "abcde" with key "cd"
			// gives a span from index 2 to 4. SPAN_EXCLUSIVE_INCLUSIVE also colors any text
			// inserted later at the span's end.
			if(nname!=null&&nname.length()>0){
				if(heigthlight){
					if(key!=null&&nname.contains(key)){
						name=new SpannableString(nname);
						ForegroundColorSpan span =new ForegroundColorSpan(Color.parseColor("#2f87ff"));
						name.setSpan(span,nname.indexOf(key), nname.indexOf(key)+ key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}else{
						name=new SpannableString(nname);
					}
				}else{
					name=new SpannableString(nname);
				}
			}
		}else{			
			id=cursor.getString(cursor.getColumnIndex("group_id"));
			image=cursor.getString(cursor.getColumnIndex("group_image"));
			memcount=cursor.getString(cursor.getColumnIndex("group_memcount"));
			grouptype=cursor.getString(cursor.getColumnIndex("group_type"));
			nname=cursor.getString(cursor.getColumnIndex("group_name"));
			if(nname!=null&&nname.length()>0){
				// Same highlighting as the person branch; heigthlight and key control it, not
				// bean_type.
				if(heigthlight){
					if(key!=null&&nname.contains(key)){
						name=new SpannableString(nname);
						ForegroundColorSpan span =new ForegroundColorSpan(Color.parseColor("#2f87ff"));
						name.setSpan(span,nname.indexOf(key), nname.indexOf(key)+ key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}else{
						name=new SpannableString(nname);
					}
				}else{
					name=new SpannableString(nname);
				}
			}
		}
		
		return this;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
	
	

}
