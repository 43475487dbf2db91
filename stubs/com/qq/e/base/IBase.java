// Stand-in for Tencent GDT's IBase marker interface (its ad activities implement it).
package com.qq.e.base;

public interface IBase {
}
