// Stand-in for the statistics SDK's send strategies.
package com.baidu.mobstat;

public enum SendStrategyEnum { APP_START }
