package com.valrato.common;

/**
 * Held statically by VALRATO.Questionnaire; each call replaces the previous one.
 */
public interface QuestionnaireCallbackListener {
    public void Success(String message);

    public void fail(String message);
}
