package com.obvodex.android.library.helpers.threads;

public class ThreadHlpr
{
	public synchronized static void startThread(Thread runner)
	{
		// A terminated thread cannot be restarted, so start() below is skipped for it
		// to avoid IllegalThreadStateException; a null runner reaches isAlive() and throws there.
		if(runner != null && runner.getState() == Thread.State.TERMINATED)
		{
			runner.interrupt();
		}
		
		if (!runner.isAlive() && runner.getState() != Thread.State.TERMINATED)
		{
			runner.start();
		}
	}
		
	public synchronized static void stopThread(Thread runner)
	{
		if (runner != null && runner.isAlive())
		{
			runner.interrupt();
		}
	}
}
