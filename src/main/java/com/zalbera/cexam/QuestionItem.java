package com.zalbera.cexam;

/**
 * One choice question of selectTable. Only the type of MainActivity.currentQuestion; no member is
 * used.
 */
class QuestionItem {
}
