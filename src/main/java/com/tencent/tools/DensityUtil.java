/*
 * Makes com.syroro.tools.DensityUtil's members reachable under this package's name without adding
 * any.
 */
package com.tencent.tools;

public class DensityUtil extends com.syroro.tools.DensityUtil {
}
