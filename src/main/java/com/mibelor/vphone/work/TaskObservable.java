package com.mibelor.vphone.work;

/**
 * Registration methods return the same task so calls can be chained.
 */
public interface TaskObservable<T> {
    /**
     * 添加监听
     *
     * @param observer {@link Observer} 接口监听任务最终结果
     */
    TaskObservable<T> observe(Observer<T> observer);

    /**
     * 添加监听
     *
     * @param observer {@link Observer} 接口监听任务进度
     */
    TaskObservable<T> progress(Observer<Progress> observer);
}
