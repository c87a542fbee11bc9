package com.qualatec.twgame.Param;

public class GameConstant {
	/** The game's id, set by the game before init; "210" preloads the rewarded videos. */
	public static String AppId = "";
}
