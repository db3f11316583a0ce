/*
 * Creates each thread at Thread.MAX_PRIORITY, overriding the priority a new Thread inherits from
 * its creator.
 */
package com.torvelio.qipeibao.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * @功能:最大线程工厂
 */
public class MaxPriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable);  //创建一个线程
        t.setPriority(Thread.MAX_PRIORITY);  //设置最大的线程优先级
        return t;
    }
}
