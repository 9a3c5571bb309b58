/*
 * Plain holder for the values SourceInfoParser reads from SourceInfo.xml.
 */
package com.elsavia.moduel.init;

public class SourceInfo {
    public float version;
    public int userId;
    public int sourceId;
}
