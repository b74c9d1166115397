// Stand-in for the printer SDK's result codes.
package com.gprinterio;

public class GpCom {
	public enum ERROR_CODE { SUCCESS, FAILED }
}
