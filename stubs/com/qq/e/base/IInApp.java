// Stand-in for Tencent GDT's IInApp marker interface (activities that host in-app ads implement it).
package com.qq.e.base;

public interface IInApp {
}
