/*
 * Two string elements whose @PacketElement order values put roomid at 1 and num at 2.
 */
package com.norvobex.bean.live;

import com.norvobex.protocol.annotation.PacketElement;

/**
 * 开启直播时通过xml标签传递的直播室信息
 *
 *{
<roomid>2</roomid>
<num>1</num>
 }
 */

public class LiveNumBean {

	@PacketElement(order = 1)	
	public String roomid;
	@PacketElement(order = 2)	
	public String num;
	
}
