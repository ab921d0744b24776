package com.galnevel.genericpage;

public class GenericPageField {
}
