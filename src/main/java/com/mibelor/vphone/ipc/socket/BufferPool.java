/*
 * Recycles byte arrays within a byte budget: take returns the shortest pooled array at least as
 * long as asked, or a new one, and give stores an array and then evicts the oldest stored ones
 * until the total fits. Both lists hold the same arrays, one sorted by length and one by age, and
 * all three methods update them and totalSize under the pool lock.
 */
package com.mibelor.vphone.ipc.socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BufferPool {
    protected static final Comparator<byte[]> SIZE_ORDER = new Comparator<byte[]>() {
        public int compare(byte[] arg0, byte[] arg1) {
            return arg0.length - arg1.length;
        }
    };
    /**
     * 按照删除顺序维护List
     */
    private final List<byte[]> insertionOrder = new ArrayList<byte[]>();

    /**
     * buffers按长度从小到大排序
     */
    private final List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);

    /**
     * 该缓冲池缓存的字节长度
     */
    private int totalSize = 0;

    /**
     * 缓冲池最大缓存长度
     */
    private final int maxSize;

    /**
     * 创建一个缓冲池 根据bufferSize来指定最大缓冲长度
     */
    public BufferPool(final int bufferSize) {
        this.maxSize = bufferSize;
    }

    /**
     * 根据需要的size获取合适的缓冲区
     */
    public synchronized byte[] take(final int size) {
        // With pooled lengths 16, 64 and 256, take(50) returns the 64 array, longer than asked,
        // and take(300) allocates a new one.
        for (int i = 0; i < this.sortedBuffers.size(); i++) {
            final byte[] bytes = this.sortedBuffers.get(i);
            if (bytes.length >= size) {
                this.totalSize -= bytes.length;
                this.sortedBuffers.remove(i);
                this.insertionOrder.remove(bytes);
                return bytes;
            }
        }
        return new byte[size];
    }

    /**
     * 归还缓冲区
     */
    public synchronized void give(final byte[] bytes) {
        // Arrays longer than the whole budget are not kept.
        if (bytes == null || bytes.length > this.maxSize) {
            return;
        }
        this.insertionOrder.add(bytes);
        final int location = Collections.binarySearch(this.sortedBuffers, bytes, SIZE_ORDER);
        int insertionPoint = location;
        if (location < 0) {
            insertionPoint = -insertionPoint - 1;
        }
        this.sortedBuffers.add(insertionPoint, bytes);
        this.totalSize += bytes.length;
        this.trim();
    }

    /**
     * 裁剪
     */
    private synchronized void trim() {
        // Eviction goes by age, not size: with maxSize 100, giving a 60 then a 50 array totals
        // 110, so the older 60 one is dropped.
        while (this.totalSize > this.maxSize) {
            final byte[] buf = this.insertionOrder.remove(0);
            this.sortedBuffers.remove(buf);
            this.totalSize -= buf.length;
        }
    }
}
