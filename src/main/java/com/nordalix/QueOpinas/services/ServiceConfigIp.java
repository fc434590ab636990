package com.nordalix.QueOpinas.services;

public interface ServiceConfigIp {
}
