/*
 * Holds the package's permission name as a string constant.
 */
package com.ixmeren.brick.up.block;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.ixmeren.brick.up.block.permission.C2D_MESSAGE";
	}
}
