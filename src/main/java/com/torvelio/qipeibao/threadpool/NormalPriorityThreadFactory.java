/*
 * Sets Thread.NORM_PRIORITY explicitly, since a new Thread otherwise inherits its creating
 * thread's priority.
 */
package com.torvelio.qipeibao.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * @功能:正常线程工厂
 */
public class NormalPriorityThreadFactory implements ThreadFactory  {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.setPriority(Thread.NORM_PRIORITY);  //设置普通的线程优先级
        return t;
    }
}
