/*
 * Steps a 2D position and an angle forward by fixed time steps, using accelerations that add up
 * between steps and a damping factor.
 */
package privorix.Physics;

import android.graphics.PointF;

public class PhysicalPoint extends PointF{

	public float preX, preY, vx, vy, b;
	private float ax, ay;
	public float preAngle, angle, kakusokudo, kakukasokudo, kb;
	
	/**
	 * Leaves preX, preY, the angle fields and kb at Java's default 0, so loop() zeroes kakusokudo
	 * after every step.
	 */
	public PhysicalPoint(float xx, float yy){
		x = xx;
		y = yy;
		b = 0.9f;
		vx = 0;
		vy = 0;
		ax = 0;
		ay = 0;
	}
	
	public PhysicalPoint(float xx, float yy, float an){
		x = xx;
		y = yy;
		preX = xx;
		preY = yy;
		b = 0.9f;
		vx = 0;
		vy = 0;
		ax = 0;
		ay = 0;
		
		angle = an;
		preAngle = an;
		kb = 0.9f;
		kakusokudo = 0;
		kakukasokudo = 0;
	}
	
	public void shokikaPPT(float xx, float yy, float an){
		x = xx;
		y = yy;
		preX = xx;
		preY = yy;
		b = 0.9f;
		vx = 0;
		vy = 0;
		ax = 0;
		ay = 0;
		
		angle = an;
		preAngle = an;
		kb = 0.9f;
		kakusokudo = 0;
		kakukasokudo = 0;
	}
	
	/**
	 * One 0.03 step: moves by v*t + a*t²/2, adds a*t to v, scales v by b, then clears the
	 * acceleration. For example, vx=10 and ax=0 move x by 0.3 and leave vx at 9.
	 */
	public void loop(){
		float t = 0.03f;
		preX = x;
		preY = y;
		x = (float)(x + (vx * t + ax * 0.5 * t * t));
		y = (float)(y + (vy * t + ay * 0.5 * t * t));
		vx += ax * t;
		vy += ay * t;
		vx *= b;
		vy *= b;
		ax = 0.0f;
		ay = 0.0f;
		
		preAngle = angle;
		angle = (float)(angle + (kakusokudo * t + kakukasokudo * 0.5 * t * t));
		kakusokudo += kakukasokudo * t;
		kakusokudo *= kb;
		kakukasokudo = 0;
	}
	
	public void setKasokudo(float aax, float aay){
		ax += aax;
		ay += aay;
	}

	public void setKasokudoByPolar(float r, float dire){
		ax += r * Math.cos(dire);
		ay += r * Math.sin(dire);
	}
	
	public void setKakuKasokudo(float aan){
		kakukasokudo += aan;
	}
	
	/**
	 * Adds val times sin(dire - angle), in radians. This gives the full val when dire is a quarter
	 * turn ahead of angle and zero when they are equal.
	 */
	public void setKakuKasokudo2(float dire, float val){
		setKakuKasokudo((float)(val * Math.sin(dire - angle)));
	}
}
