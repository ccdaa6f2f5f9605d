package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

/**
 * 스프레드시트 DrawingML 를 파싱하는 중 셋팅된 정보들를 쌓아두기 위한 클래스
 */
class DrawingProperty {

    /** 시작 cell의 테두리로부터 필요한 EMU 간격 */
    int fromColOff;

    /** 시작하는 cell의 column index */
    int fromCol;

    /** 시작 cell의 테두리에서부터 cell의 행의 높이에 대한 EMU 간격 */
    int fromRowOff;

    /** 시작하는 cell의 row index */
    int fromRow;

    /** 끝 cell의 테두리로부터 필요한 EMU 간격 */
    int toColOff;

    /** 끝 cell의 테두리에서부터 필요한 EMU 간격 */
    int toRowOff;

    /** 끝 cell의 column index */
    int toCol;

    /** 끝 cell의 row index */
    int toRow;

    /** x축의 EMU 간격 */
    int offX;

    /** y축의 EMU 간격  */
    int offY;

    /** 폭의 EMU 비율 */
    int extX;

    /** 높이의 EMU 비율 */
    int extY;

    /** 폭의 EMU 비율 */
    int childCx;

    /** 높이의 EMU 비율 */
    int childCy;

    /** 주석이나 매크로의 이름 */
    String name;

    /** 주석이나 매크로의 id */
    int id;

    /** 매크로의 id */
    String macro;

    /**  도형의 object position */
    int objectPos;

    /** 도형이 선으로 연결 됬을때 연결되는 선의 정보 */
    Rule.ConnectorRule rule;

    /** 시작하는 셀의 끝 부분을 기준으로 왼쪽과의 거리 */
    int posX;

    /** 시작하는 셀의 끝 부분을 기준으로 위쪽과의 거리 */
    int posY;

    /** 시작 점의 x축 비율값 */
    double fromX;

    /** 시작 점의 y축 비율값 */
    double fromY;

    /** 끝 점의 x축 비율값 */
    double toX;

    /** 끝 점의 y축 비율값 */
    double toY;

    /**
     * All fields start at the Java defaults; initialize resets them the same way between anchors.
     */
    public DrawingProperty() {}

    /**
     * 초기화 한다.
     */
    public void initialize() {
    	// This must be called before each anchor is parsed; a value left from the previous anchor
    	// would otherwise be reused by the next shape.
    	fromRowOff = 0;
        fromRow = 0;
        fromColOff = 0;
        fromCol = 0;
        toRowOff = 0;
        toRow = 0;
        toColOff = 0;
        toCol = 0;
        offY = 0;
        offX = 0;
        extY = 0;
        extX = 0;
        posY = 0;
        posX = 0;
        childCy = 0;
        childCx = 0;
        name = null;
        id = 0;
        macro = null;
        toY = 0;
        toX = 0;
        fromY = 0;
        fromX = 0;
        rule = null;
        objectPos = 0;
    }
}
