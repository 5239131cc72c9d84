/*
 * Empty Serializable base type whose only member is a fixed serialVersionUID.
 */
package com.example.hhskj.hhs.timolib.http;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = -3155771804614284157L;
}
