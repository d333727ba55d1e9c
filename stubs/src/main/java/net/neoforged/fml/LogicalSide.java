// Stand-in for FML's logical sides.
package net.neoforged.fml;

public enum LogicalSide { CLIENT, SERVER }
