package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

/**
 * Upgrade step into version 21: the tables get the columns their entity classes define.
 */
public class UpgradeTo21 extends TableColumnsUpgrade {
}
