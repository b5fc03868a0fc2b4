/*
 * Runs process() and wraps its result as a success Response, or catches any Throwable, prints it
 * and returns an error Response with code -1, so call() itself never throws.
 */
package com.mibelor.vphone.work;

/**
 * 将处理结果转为一个Response。
 * @see Response
 */
public abstract class ProcessTask<V> extends ExecutableTask<Response<V>> {

    @Override
    public final Response<V> call() {
        try {
            return Response.success(process());
        } catch (Throwable e) {
            e.printStackTrace();
            return Response.error(-1, e.getMessage(), e);
        }
    }

    protected abstract V process() throws Exception;
}
