package com.norvobex.view.sound;

/**
 * 数据的方向
 * 
 * HEAD表示位于起始位置
 * 
 * TAIL表示位于末尾位置
 */
public enum Direction {

	/**
	 * Where new data is inserted in the strip.
	 */
	HEAD, TAIL
}
