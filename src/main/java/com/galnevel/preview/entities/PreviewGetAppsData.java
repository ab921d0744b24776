package com.galnevel.preview.entities;

public class PreviewGetAppsData {
}
