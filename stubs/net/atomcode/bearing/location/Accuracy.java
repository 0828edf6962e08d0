// Stand-in for Bearing's accuracy levels: LOW locates by network, HIGH by GPS.
package net.atomcode.bearing.location;

public enum Accuracy {
	LOW, HIGH
}
