/*
 * One dot of the pattern grid: its centre, its drawing state (0 normal, 1 selected, 2 wrong) and
 * its row-by-row index in the password.
 */
package com.prisario.music.model.lock;

public class PatternCell {	
	float x;
	public float y;	
	public int state = 0;
	public int index;
	PatternCell(float ax, float ay, int index) {
		x = ax;
		y = ay;
		this.index = index;
	}	
}
