/*
 * Value holder for a time split into hours plus the tens and ones digits of minutes and seconds;
 * TaskManager.splitSeconds fills it.
 */
package com.na.studio.tools.finaltimer.timer.task;

public class TimeDigits
{
	private int hours;
	private int minuteTens;
	private int minuteOnes;
	private int secondTens;
	private int secondOnes;
	
	
	private TimeDigits()
	{
		hours = 0;
		minuteTens = 0;
		secondTens = 0;
		minuteOnes = 0;
		secondOnes = 0;
	}

	public static TimeDigits create()
	{
		return new TimeDigits();
	}
	
	
	public int getHours()
	{
		return hours;
	}


	public void setHours(int hours)
	{
		this.hours = hours;
	}


	public int getMinuteTens()
	{
		return minuteTens;
	}


	public void setMinuteTens(int minuteTens)
	{
		this.minuteTens = minuteTens;
	}


	public int getMinuteOnes()
	{
		return minuteOnes;
	}


	public void setMinuteOnes(int minuteOnes)
	{
		this.minuteOnes = minuteOnes;
	}


	public int getSecondTens()
	{
		return secondTens;
	}


	public void setSecondTens(int secondTens)
	{
		this.secondTens = secondTens;
	}


	public int getSecondOnes()
	{
		return secondOnes;
	}


	public void setSecondOnes(int secondOnes)
	{
		this.secondOnes = secondOnes;
	}

	/**
	 * Returns the same value as getHours.
	 */
	public int getHourValue()
	{
		return hours;
	}


	/**
	 * Only the minute digits, 0 to 59, with hours excluded, so 1:07:30 gives 7. CountdownTask uses
	 * this value as its notification level.
	 */
	public int getTotalMinutes(){
		return 10*minuteTens + minuteOnes;
	}
}
