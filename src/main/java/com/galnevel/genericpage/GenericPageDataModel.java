package com.galnevel.genericpage;

public class GenericPageDataModel {
}
