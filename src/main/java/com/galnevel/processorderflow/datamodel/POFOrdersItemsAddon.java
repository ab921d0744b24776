package com.galnevel.processorderflow.datamodel;

public class POFOrdersItemsAddon {
}
