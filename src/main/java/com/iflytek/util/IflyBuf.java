/*
 * Circular byte queue: Push writes at end, the Pop methods read from head, and both indexes wrap
 * at m_bufSize.
 */
package com.iflytek.util;

public class IflyBuf {
	private byte[] data;// 数组
	private int head = 0;// 队头指针
	private int end = 0;// 队尾指针
	private int m_bufSize = 48000 * 20 * 3;
	private boolean full = false;

	public IflyBuf(int size) {
		m_bufSize = size;
		this.data = new byte[m_bufSize];
		end = 0;
		head = 0;
	}

	public IflyBuf() {
		this.data = new byte[m_bufSize];
		end = 0;
		head = 0;
	}

	public synchronized void ClearBuf(){//清除缓存中的所有数据
		end = 0;
		head = 0;
		full = false;
	}

	public int GetBufSize() {
		int size = m_bufSize;
		return size;
	}

	public int GetCurPos() {
		return head;
	}

	public byte[] GetInBuf() {
		return data;
	}

	// 获取从start到end之间的数据
	public int GetSubData(byte[] subData, int start, int end) {

		int index = start;
		int pos = 0;
		// Copies from start until index reaches end, wrapping at m_bufSize; subData must be large
		// enough to hold the copied bytes.
		while (index != end) {
			subData[pos] = data[index];
			index++;
			index %= m_bufSize;
			pos++;
		}

		return pos;
	}

	// 取出长度为val的数组
	public synchronized byte[] PopDataArr(int val) {
		// Does not check Size(), so callers must ask for no more bytes than are queued.
		byte[] ret = new byte[val];
		for (int i = 0; i < val; i++) {
			ret[i] = data[head];
			head++;
			if (head >= m_bufSize)
				head = 0;
		}
		full = false;
		return ret;
	}

	public synchronized int PopDataArrOut(byte[] sData,int val) {
		if (sData == null) {
			return -1;
		}
		for (int i = 0; i < val; i++) {
			sData[i] = data[head];
			head++;
			if (head >= m_bufSize)
				head = 0;
		}
		full = false;
		return 0;
	}

	// 存入一个数据，缓冲区已满时返回-1
	public int Push(byte val) {

		if (full)
			return -1;

		data[end++] = val;
		// Example with size 10 and head 3: writing slot 2 moves end to 3, marks the buffer full
		// and steps end back to 1.
		if (end == head) {
			full = true;
			end = (end - 2 + m_bufSize) % m_bufSize;
		}

		if (end >= m_bufSize) {
			end = 0;
			if (end == head) {
				full = true;
				end = m_bufSize - 2;
			}
		}

		return 0;
	}

	// 一次存len个数据
	public int PushData(byte[] val, int len) {
		for (int i = 0; i < len; i++) {
			if (Push(val[i]) == -1)
				return -1;
		}
		return 0;
	}

	public void SetBufSize(int size) {
		m_bufSize = size;
		this.data = new byte[m_bufSize];
		end = 0;
		head = 0;
	}

	public int Size() {
		// Adding m_bufSize keeps the result non-negative after wrapping: head 7 and end 2 in a
		// size-10 buffer give 5.
		return (end - head + m_bufSize) % m_bufSize;
	}
}
