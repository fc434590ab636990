package com.nordalix.QueOpinas.services;

public interface ServiceUser {
}
