/*
 * Wraps another Future so that waiting on its result is bounded. get() uses the timeout given at
 * construction, or waits without limit when that amount is zero or negative. On timeout it cancels
 * the wrapped task with interruption, logs, and reports the timeout as an ExecutionException
 * instead of a TimeoutException. cancel, isCancelled and isDone delegate unchanged.
 */
package com.tds.tapdb.concurrent;

import com.tds.tapdb.core.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TimeoutFuture<V> implements Future<V>
{
    private Future<V> future;
    private long timeoutAmount;
    private TimeUnit timeUnit;
    
    /**
     * The raw Future is stored as Future<V> without a check, so the caller must pass one whose
     * result type matches V.
     */
    public TimeoutFuture( Future future, long timeoutAmount, TimeUnit timeUnit)
    {
        this.future = future;
        this.timeoutAmount = timeoutAmount;
        this.timeUnit = timeUnit;
    }
    
    public boolean cancel( boolean mayInterruptIfRunning)
    {
        return this.future.cancel( mayInterruptIfRunning);
    }

    /**
     * Retrieves the result of the computation with a timeout. If the computation has not
     * completed within the timeout period, this Future will be cancelled and an exception
     * will be thrown.
     */
    public V get() throws InterruptedException, ExecutionException
    {
        try
        {
            if( this.timeoutAmount > 0)
            {
                return future.get( this.timeoutAmount, this.timeUnit);
            }
            else
            {
                return future.get();
            }
        }
        catch( TimeoutException e)
        {
            cancel( true);
            Logger.log("Timeout after " + this.timeoutAmount + " " + this.timeUnit.name());
            // The ExecutionException has a null cause, so a timeout can only be recognised by its
            // message. For example, 5 and SECONDS give "Timeout after 5 SECONDS".
            throw new ExecutionException( "Timeout after " + this.timeoutAmount + " " + this.timeUnit.name(), null); 
        }
    }

    /**
     * The per-call timeout is used instead of the stored one. A timeout is handled as in get():
     * cancel, log and rethrow as ExecutionException, so the declared TimeoutException is never
     * thrown from here.
     */
    public V get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException
    {
        try
        {
            return future.get( timeout, unit);
        }
        catch( TimeoutException te)
        {
            cancel( true);
            Logger.log("Timeout after " + timeout + " " + unit.name());
            throw new ExecutionException( "Timeout after " + timeout + " " + unit.name(), null);
        }
    }

    public boolean isCancelled()
    {
        return this.future.isCancelled();
    }

    public boolean isDone()
    {
        return this.future.isDone();
    }

}
