/*
 * Pairs a type string with a location string. Both read null until set, and setters store values
 * without trimming or checks.
 */
package com.peldarel.dchecker.bean;

public class MappingRoom {
    private String RoomTyp;
    private String RoomLoc;

    public String getRoomTyp() {
        return RoomTyp;
    }

    public void setRoomTyp(String roomTyp) {
        RoomTyp = roomTyp;
    }

    public String getRoomLoc() {
        return RoomLoc;
    }

    public void setRoomLoc(String roomLoc) {
        RoomLoc = roomLoc;
    }
}
