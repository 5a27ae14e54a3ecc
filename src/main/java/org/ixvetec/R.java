package org.ixvetec;

public final class R {
}
