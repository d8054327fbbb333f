/*
 * Holds a lounge board's number and name, which the constructor sets and the getters read back.
 */
package com.naver.plug.moot.model.lounge;

/** A board of the lounge. */
public class Board {
    long boardNo;
    String boardName;

    public Board(long boardNo, String boardName) {
        this.boardNo = boardNo;
        this.boardName = boardName;
    }

    public long getBoardNo() {
        return boardNo;
    }

    public String getBoardName() {
        return boardName;
    }
}
